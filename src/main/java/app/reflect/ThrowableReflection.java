/*
 * Looks up Throwable.addSuppressed(Throwable) once at class load by scanning Throwable's public
 * methods, and stores it in addSuppressedMethod. The field stays null when no public method of
 * that name takes exactly one Throwable parameter, so callers must check it before invoking.
 */
package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableReflection {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        int length = methods.length;
        int suppressedIndex = 0;
        Method method = null;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            Method candidate = methods[index];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // Only an overload with exactly one parameter has its type compared with
                // Throwable.class.
                Object parameterType = null;
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                    // The first match wins and ends the scan.
                    method = candidate;
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = method;
        int length2 = methods.length;
        while (true) {
            if (suppressedIndex >= length2) {
                break;
            } else if (Intrinsics.areEqual(methods[suppressedIndex].getName(), "getSuppressed")) {
                break;
            } else {
                suppressedIndex++;
            }
        }
    }
}
