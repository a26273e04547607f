/*
 * Stand-in for androidx.lifecycle's HasDefaultViewModelProviderFactory (the library comes only as an
 * AAR, which Maven puts on no class path).
 */
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Lacks the library's getDefaultViewModelProviderFactory.
 */
public interface HasDefaultViewModelProviderFactory {
    CreationExtras getDefaultViewModelCreationExtras();
}
