package com.pritalor.kfitapp;

/**
 * Written by hand in the style the data binding compiler generates: the ids of the bindable
 * properties and layout variables (setVariable and notifyPropertyChanged use viewModel = 1).
 */
public class BR {
        public static final int _all = 0;
        public static final int viewModel = 1;
}
