package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.callback.BaseCallback;
import app.callback.Callback;
import app.callback.ResultCallback;
import app.callback.ValueCallback;
import app.res.DrawableIds;

import java.lang.reflect.Field;

import org.junit.Test;

public class LibraryPartsTest {
    @Test
    public void drawableIdsRiseByOneWithTheOneNamedGap() throws Exception {
        Field[] fields = DrawableIds.class.getDeclaredFields();
        assertEquals(108, fields.length);
        int previous = 2131099648;
        for (Field field : fields) {
            int id = field.getInt(null);
            int step = field.getName().equals("notification_action_background") ? 40 : 1;
            assertEquals(field.getName(), previous + step, id);
            previous = id;
        }
        assertEquals(2131099795, previous);
    }

    @Test
    public void aResultCallbackIsAcceptedWhereverItsSupertypesAre() {
        ResultCallback<String, Integer> result = new ResultCallback<String, Integer>() { };
        ValueCallback<Integer> value = result;
        BaseCallback<Integer> base = value;
        Callback callback = base;
        Listener listener = result;
        assertSame(callback, listener);
    }
}
