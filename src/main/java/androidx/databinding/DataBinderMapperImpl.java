package androidx.databinding;

/**
 * The app's mapper as DataBindingUtil loads it (in a real build the data-binding compiler
 * generates this class): it hands on to the app module's mapper, which brings in the adapters
 * library's mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torsazo.assistant.DataBinderMapperImpl());
  }
}
