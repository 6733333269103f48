package android.databinding;

/**
 * Written by hand in the style the data binding compiler generates. No binding adapter of the app
 * is an instance method, so the component has no getters.
 */
public interface DataBindingComponent {
}
