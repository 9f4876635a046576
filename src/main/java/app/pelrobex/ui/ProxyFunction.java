/*
 * Gathers several single-argument callbacks into one I1.l_2 class. $id picks the behaviour, and
 * $onError holds the object that behaviour needs: a map, a list, a view, a date format, a JSON
 * array or a collection.
 */
package app.pelrobex.ui;

import android.widget.TextView;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public final class ProxyFunction implements I1.l_2 {
    public final int $id;
    public final Object $onError;

    public ProxyFunction(int i, Object obj) {
        this.$id = i;
        this.$onError = obj;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.$id) {
            case 0: {
                String str = (String) p0;
                boolean z = MainActivity.initFlag;
                J1.j_2.e("l", str);
                Integer integer = (Integer) ((HashMap) this.$onError).get(str);
                // Known keys return their mapped number; unknown ones get 900 plus the low 7 bits
                // of the hash, a value from 900 to 1027, so "a" with hash 97 maps to 997.
                return integer != null ? integer.intValue() : (str.hashCode() & 0x7f) + 900;
            }
            case 1: {
                int index = (Integer) p0;
                boolean z = MainActivity.initFlag;
                ((MenuOption) ((ArrayList) this.$onError).get(index)).action.a();
                return w1.j_2.c;
            }
            case 2: {
                String str2 = (String) p0;
                boolean z = MainActivity.initFlag;
                J1.j_2.e("st", str2);
                TextView textView = (TextView) this.$onError;
                textView.setText(str2);
                // A visibility of 0 is View.VISIBLE, so the text view is shown once its text is
                // set.
                textView.setVisibility(0);
                return w1.j_2.c;
            }
            case 3: {
                long jLongValue = (Long) p0;
                int i = PlayerActivity.staticState;
                String str3 = ((SimpleDateFormat) this.$onError).format(new Date(jLongValue));
                J1.j_2.d("format(...)", str3);
                return str3;
            }
            case 4: {
                int index = (Integer) p0;
                return B.a_2.x("•  ", ((JSONArray) this.$onError).optString(index));
            }
            default:
                // The comparison is by identity: the collection itself prints as the fixed text
                // "(this Collection)", and any other element goes through String.valueOf, so null
                // prints as "null".
                return p0 == (x1.c) this.$onError ? "(this Collection)" : String.valueOf(p0);
        }
    }
}
