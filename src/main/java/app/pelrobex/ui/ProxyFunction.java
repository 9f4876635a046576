/*
 * Gathers several single-argument callbacks into one Function1 class. $id picks the behaviour, and
 * $onError holds the object that behaviour needs: a map, a list, a view, a date format, a JSON
 * array or a collection.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

public final class ProxyFunction implements Function1 {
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
                Intrinsics.checkNotNullParameter(str, "l");
                Integer integer = (Integer) ((HashMap) this.$onError).get(str);
                // Known keys return their mapped number; unknown ones get 900 plus the low 7 bits
                // of the hash, a value from 900 to 1027, so "a" with hash 97 maps to 997.
                return integer != null ? integer.intValue() : (str.hashCode() & 0x7f) + 900;
            }
            case 1: {
                int index = (Integer) p0;
                ((MenuOption) ((ArrayList) this.$onError).get(index)).action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                String str2 = (String) p0;
                Intrinsics.checkNotNullParameter(str2, "st");
                TextView textView = (TextView) this.$onError;
                textView.setText(str2);
                // A visibility of 0 is View.VISIBLE, so the text view is shown once its text is
                // set.
                textView.setVisibility(0);
                return Unit.INSTANCE;
            }
            case 3: {
                long jLongValue = (Long) p0;
                String str3 = ((SimpleDateFormat) this.$onError).format(new Date(jLongValue));
                Intrinsics.checkNotNullExpressionValue(str3, "format(...)");
                return str3;
            }
            case 4: {
                int index = (Integer) p0;
                return "•  " + ((JSONArray) this.$onError).optString(index);
            }
            default:
                // The comparison is by identity: the collection itself prints as the fixed text
                // "(this Collection)", and any other element goes through String.valueOf, so null
                // prints as "null".
                return p0 == (AbstractCollection) this.$onError ? "(this Collection)" : String.valueOf(p0);
        }
    }
}
