package TableModel;

/** El mismo modelo de grilla que {@link sistema.ModelClass}. */
public class ModelClass extends sistema.ModelClass {
}
