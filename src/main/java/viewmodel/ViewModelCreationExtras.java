package viewmodel;

/**
 * Extra values handed to a view model factory when it creates a model.
 */
public abstract class ViewModelCreationExtras {
    public static final class Empty extends ViewModelCreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
