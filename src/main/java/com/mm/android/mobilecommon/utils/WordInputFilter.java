/*
 * An InputFilter that strips every match of a regex from newly typed or pasted text before it
 * enters the field.
 */
package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that removes every character of the typed text that matches the regex.
 */
public class WordInputFilter implements InputFilter {

    private final Pattern pattern;

    public WordInputFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = pattern.matcher(typed).replaceAll("");
        // Returning null keeps the typed text unchanged; e.g. regex "[^0-9]" turns "a1b2" into
        // "12".
        return kept.equals(typed) ? null : kept;
    }
}
