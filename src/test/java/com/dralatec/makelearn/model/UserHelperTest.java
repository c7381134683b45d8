/*
 * Checks that the session a login leaves in UserHelper survives a simulated restart, and that
 * logout clears it but keeps the mobile number. Each test signs in, reads or clears the values,
 * then drops the singleton and reads everything back through a fresh getInstance call.
 */
package com.dralatec.makelearn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dralatec.makelearn.AppTest;
import com.dralatec.makelearn.utils.Utils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** What login stores is what a new start of the app reads back. */
public class UserHelperTest extends AppTest {

    /** A new process: the singleton is gone, only the stored values remain. */
    private static UserHelper restart() {
        // Clearing the static field makes getInstance build a new object, so the values asserted
        // afterwards cannot come from the old object's fields.
        ReflectionHelpers.setStaticField(UserHelper.class, "instance", null);
        return UserHelper.getInstance();
    }

    @Test
    public void loginIsReadBackAfterRestart() throws Exception {
        signIn("13900000000", "123456");
        UserHelper before = UserHelper.getInstance();
        String token = before.getToken();
        int uid = before.getUid();
        String name = before.getName();
        assertFalse(token.isEmpty());
        assertFalse(name.isEmpty());

        UserHelper after = restart();
        assertEquals(token, after.getToken());
        assertEquals(uid, after.getUid());
        assertEquals(name, after.getName());
        assertEquals(0, after.getMember());
        assertEquals("13900000000", after.getMobile());
        // the password itself is not kept
        assertFalse(after.getPassword().isEmpty() || after.getPassword().equals("123456"));
    }

    @Test
    public void logoutLeavesNoSessionForTheNextStart() throws Exception {
        signIn("13800000000", "123456");
        Utils.clearUserInfo();

        UserHelper after = restart();
        assertEquals("", after.getToken());
        // A start with no session reads -1 for uid and member, while a login gives member 0, so
        // the two tests tell a signed-in default from a cleared one.
        assertEquals(-1, after.getUid());
        assertEquals(-1, after.getMember());
        assertEquals("13800000000", after.getMobile());
    }
}
