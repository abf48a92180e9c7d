/*
 * Walks an activity's view tree depth first from the window's decor view and builds one line per
 * visible view. Each line has two spaces per level, the simple class name, "#" and the resource
 * entry name when there is one, and the quoted text of a non-empty TextView. The result is printed
 * to standard output and also returned.
 */
package com.draverel.savefile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Prints what a screen shows: each visible view with its id and text, indented by depth. */
public final class ScreenPrinter {
    private ScreenPrinter() {
    }

    public static String print(Activity activity) {
        StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), 0, out);
        System.out.print(out);
        return out.toString();
    }

    private static void print(View view, int depth, StringBuilder out) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree, even children that
        // are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        // NO_ID is -1. The positive check also skips any other negative id before the lookup is
        // tried.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        // A Button is a TextView, so one with id btnSave and text "Save" at depth 2 prints as:
        // four spaces, then Button #btnSave "Save".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
