/*
 * Copies a collection into an array by walking its iterator instead of trusting its reported size.
 * The first function fills a new Object array. The second fills the caller's array when it is
 * large enough, and otherwise a new array of the same runtime element type. Both start from the
 * reported size and grow by about half whenever the iterator yields more. When it yields fewer,
 * they trim the copy or null-terminate it, so a size that disagrees with iteration still gives
 * exactly the elements seen.
 */
@file:JvmName("CollectionToArray")

package app.collections

// Tableau vide partagé, renvoyé quand la collection ne contient aucun élément.
@JvmField
val EMPTY: Array<Any?> = arrayOfNulls<Any>(0)

/**
 * Copie les éléments de la collection dans un nouveau tableau d'objets.
 * La taille annoncée par la collection n'est qu'une estimation : le tableau
 * est agrandi ou tronqué selon le nombre d'éléments réellement parcourus.
 */
fun Collection<*>.toArray(): Array<Any?> {
	val size: Int = this.size

	// Iteration is skipped, and every empty result shares the same zero-length array.
	if(size == 0) return EMPTY

	val cursor = this.iterator()

	// The size can report elements the iterator no longer yields, so this also returns the shared
	// array.
	if(!cursor.hasNext()) return EMPTY

	var elements: Array<Any?> = arrayOfNulls<Any>(size)
	var i = 0

	while(true) {
		// count is how many elements are stored once slot i is written. Example: size reports 3
		// but the iterator yields 2; after the second element count is 2, below the length 3,
		// hasNext is false, and copyOf(2) returns just those two.
		val count = i + 1
		elements[i] = cursor.next()

		// The full array is returned as is only when iteration ends exactly here; an early end
		// instead trims the copy to count.
		if(count >= elements.size) {
			if(!cursor.hasNext()) return elements

			// Infix ushr binds after the arithmetic, so growth is about 1.5x: count 10 gives 31
			// ushr 1 = 15.
			var newSize:Int = count * 3 + 1 ushr 1
			// Growth that overflows falls back to Int.MAX_VALUE - 2, and past that there is no
			// room left.
			if(newSize <= count) {
				if(count >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
				newSize = Int.MAX_VALUE - 2
			}

			// copyOf pads the new slots with null; later elements overwrite them, or a later trim
			// drops them.
			elements = elements.copyOf(newSize)
		} else if(!cursor.hasNext()) return elements.copyOf(count)

		i = count
	}
}


/**
 * Copie les éléments de la collection dans le tableau fourni s'il est assez grand,
 * sinon dans un nouveau tableau du même type d'éléments.
 * Si le tableau fourni est réutilisé et plus grand que nécessaire,
 * la case qui suit le dernier élément est mise à null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {

	val size = this.size

	// Example: an empty collection with the array [a, b, c] returns that same array as [null, b,
	// c].
	if(size == 0) {
		if(array.size > 0) {
			// An empty collection still sets slot 0 of a non-empty array to null.
			array[0] = null as T
		}
		return array
	}

	val cursor = this.iterator()

	if(!cursor.hasNext()) {
		if(array.size > 0) {
			array[0] = null as T
		}
		return array
	}

	// Reflection keeps the caller's runtime element type instead of producing an Object array.
	var elements = if(size > array.size) (java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>) else array

	var i = 0

	while(true) {
		val count = i + 1
		elements[i] = cursor.next() as T

		// When the caller's array fills exactly, it is returned with no terminating null. If more
		// elements follow, copyOf makes a larger array of the same runtime type, and from then on
		// the caller's array is no longer the result.
		if(count >= elements.size) {
			if(!cursor.hasNext()) {
				return elements
			}

			var newSize:Int = count * 3 + 1 ushr 1
			if(newSize <= count) {
				if(count >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
				newSize = Int.MAX_VALUE - 2
			}

			elements = elements.copyOf(newSize) as Array<T>
		} else if(!cursor.hasNext()) {
			if(elements === array) {
				// This branch runs only while count is below the array size, so the slot exists
				// and marks the end of the copied elements.
				array[count] = null as T
				return array
			}

			return elements.copyOf(count) as Array<T>
		}

		i = count
	}
}
