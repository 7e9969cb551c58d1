package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name; a Gradle build generates it. It holds the
 * app's mapper, whose collectDependencies adds the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solranor.humuus.DataBinderMapperImpl());
    }
}
