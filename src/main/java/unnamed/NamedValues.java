/*
 * A key paired with an array of values that can be replaced.
 */
package unnamed;

public final class NamedValues {
   /**
    * A single empty array is shared by every new instance, so getValues returns an empty array,
    * not null, until setValues is called.
    */
   private static final Object[] EMPTY_VALUES = new Object[0];
   private final String key;
   private Object[] values;

   public NamedValues(String key) {
      this.key = key;
      this.values = EMPTY_VALUES;
   }

   public final String getKey() {
      return this.key;
   }

   public final Object[] getValues() {
      return this.values;
   }

   /**
    * The array reference is kept as given, so later changes the caller makes to it show through
    * getValues.
    */
   public final void setValues(Object[] values) {
      this.values = values;
   }
}
