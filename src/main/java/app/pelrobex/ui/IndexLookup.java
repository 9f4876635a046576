/*
 * Callback that ignores the string it receives and always returns values[index], fixed at
 * construction; an index outside the array throws only when invoked.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class IndexLookup implements I1.l_2 {
   public final int[] values;
   public final int index;

   public IndexLookup(int[] values, int index) {
      this.values = values;
      this.index = index;
   }

   @Override
   public final Object invoke(Object value) {
      String text = (String)value;
      boolean flag = MainActivity.staticFlag;
      J1.j_2.e("it", text);
      return this.values[this.index];
   }
}
