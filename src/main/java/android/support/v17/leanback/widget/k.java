/*
 * Wraps a non-null object together with a drawable and a boolean flag, and notifies registered
 * listeners when the drawable or the flag changes. Listeners are held through weak references, so
 * the list never keeps a listener alive. Each register, unregister and notify pass also drops
 * entries whose listener has been collected. Listeners are compared by identity, so registering
 * the same one twice leaves a single entry.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class k extends ba {
    Object a;
    Drawable b;

    /**
     * Starts true. a(boolean) notifies only when the new value differs.
     */
    boolean c = true;

    private ArrayList<WeakReference<a>> f;

    public static class a {

        /** Called when a property of the object has changed.*/
        public void a() {
        }
    };

    private av g = new c();
    ai d = new d(g);

    /** Creates a new instance wrapping the given object. */
    public k(Object object) {
        super(null);
        // Assigns and null-checks in one step. A null object throws IllegalArgumentException.
        if ((a = object) == null) {
            throw new IllegalArgumentException("Object cannot be null");
        }
    }

    final void a(a listener) {
        if (f == null) {
            f = new ArrayList<WeakReference<a>>();
        } else {
            // consolidate
            for (int i = 0; i < f.size();) {
                // The index advances only past live entries, because remove(i) shifts the next
                // entry into slot i.
                a obj = f.get(i).get();
                if (obj == null) {
                    f.remove(i);
                } else {
                    if (obj == listener) {
                        // Already registered, so return before a duplicate is added.
                        return;
                    }
                    i++;
                }
            }
        }
        // The list is created on the first registration, so that call skips the sweep.
        f.add(new WeakReference<a>(listener));
    }

    final void b(a listener) {
        if (f != null) {
            for (int i = 0; i < f.size();) {
                a obj = f.get(i).get();
                if (obj == null) {
                    f.remove(i);
                } else {
                    if (obj == listener) {
                        f.remove(i);
                        // Stops at the first match. Cleared entries after it stay until a later
                        // pass.
                        break;
                    }
                    i++;
                }
            }
        }
    }

    private void b() {
        if (f != null) {
            for (int i = 0; i < f.size();) {
                a obj = f.get(i).get();
                if (obj == null) {
                    f.remove(i);
                } else {
                    // Listeners are called in the order they were added.
                    obj.a();
                    i++;
                }
            }
        }
    }

    public final void a(Drawable obj) {
        // Compared by reference, so setting the same drawable again sends no notification.
        if (this.b != obj) {
            this.b = obj;
            b();
        }
    }

    public final void a(Context context, Bitmap bitmap) {
        // Unlike a(Drawable), this always notifies, because every call builds a new drawable.
        this.b = new BitmapDrawable(context.getResources(), bitmap);
        b();
    }

    public final void a(boolean clearIfMissing) {
        if (c != clearIfMissing) {
            c = clearIfMissing;
            b();
        }
    }
}
