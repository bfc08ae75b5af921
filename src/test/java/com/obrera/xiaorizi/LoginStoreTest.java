/*
 * Checks that RuntimeContext keeps a login after its in-memory copy is dropped, and that loginOut
 * clears it. newProcess nulls the static dataBean field by reflection between steps, so each later
 * check must be answered from what RuntimeContext stored, not from the cached bean.
 */
package com.obrera.xiaorizi;

import com.obrera.xiaorizi.actor.entitys.DataBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {

    /** What a new process sees: RuntimeContext's in-memory copy is gone. */
    private static void newProcess() throws Exception {
        Field field = RuntimeContext.class.getDeclaredField("dataBean");
        field.setAccessible(true);
        // set(null, …) works only because dataBean is static. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        field.set(null, null);
    }

    @Test
    public void signingInIsRememberedUntilSignOut() throws Exception {
        assertFalse(RuntimeContext.isLogin());
        DataBean user = new DataBean();
        user.user_id = 7;
        RuntimeContext.setLoginData(user);

        newProcess();
        assertTrue(RuntimeContext.isLogin());
        assertEquals(7, RuntimeContext.getLoginData().getUser_id());

        RuntimeContext.loginOut();
        newProcess();
        assertFalse(RuntimeContext.isLogin());
    }
}
