package com.mm.android.mobilecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules the device screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void devicePasswordRule() {
        assertEquals(60001, StringHelper.checkDevPwd("abc12345", "abc12346"));
        assertEquals(60003, StringHelper.checkDevPwd("ab12", "ab12"));
        assertEquals(60002, StringHelper.checkDevPwd("abcdefgh", "abcdefgh"));
        assertEquals(0, StringHelper.checkDevPwd("abcd1234", "abcd1234"));
    }

    @Test
    public void wordInputFilterDropsMatchingCharacters() {
        WordInputFilter noSpaces = new WordInputFilter(" ");
        SpannableString dest = new SpannableString("");
        assertEquals("ab1", noSpaces.filter("a b 1", 0, 5, dest, 0, 0).toString());
        assertNull(noSpaces.filter("ab1", 0, 3, dest, 0, 0));
    }

    @Test
    public void accountIsMasked() {
        assertEquals("j***n@mail.com", StringUtility.encryptUserName("john@mail.com"));
        assertEquals("a***", StringUtility.encryptUserName("ab"));
    }
}
