/*
 * Callback that ignores the string it receives and always returns values[index], fixed at
 * construction; an index outside the array throws only when invoked.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class IndexLookup implements Function1 {
   public final int[] values;
   public final int index;

   public IndexLookup(int[] values, int index) {
      this.values = values;
      this.index = index;
   }

   @Override
   public final Object invoke(Object value) {
      String text = (String)value;
      Intrinsics.checkNotNullParameter(text, "it");
      return this.values[this.index];
   }
}
