package androidx.lifecycle;

import viewmodel.ViewModelCreationExtras;

public interface HasDefaultViewModelProviderFactory {
    ViewModelCreationExtras getDefaultViewModelCreationExtras();
}
