package androidx.databinding;

/**
 * The component a Gradle build generates for the app's data binding. The bindings here call their
 * adapters statically, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
