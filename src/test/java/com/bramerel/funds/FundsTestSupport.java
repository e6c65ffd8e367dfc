package com.bramerel.funds;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.model.UserInfo;
import com.bramerel.pay.R;
import com.bramerel.stub.FundsModule;
import com.bramerel.test.StandInTest;
import com.bramerel.widget.dialog.PayInputPwdDialog;
import com.rae.swift.session.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** What the funds tests share: the stand-in's funds, installed apps, layout frames, the me tab's withdraw. */
abstract class FundsTestSupport extends StandInTest {

    static FundsModule funds() {
        return server().module(FundsModule.class);
    }

    /** Lets a frame pass, so that new rows are laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** An app of that package is on the phone. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Drags a picker wheel up by that many rows (later rows move into the middle), then lets go. */
    static void drag(View picker, int rows) {
        float row = 40 * picker.getResources().getDisplayMetrics().density;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 - rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 - rows * row, 0));
    }

    /** The first view of that kind in the tree. */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position) {
        frame();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The me tab of the signed-in account, once it has fetched the account (and so knows its fund password is set). */
    static Host meTab() throws Exception {
        Host host = host(MinePersonalFragment.newInstance());
        waitUntil(() -> SessionManager.getDefault().<UserInfo>getUser().hasSetFundPwd());
        return host;
    }

    /** Taps the me tab's withdraw and types the password into the password dialog it shows. */
    static void withdraw(Host me, String password) throws Exception {
        click(me.getWindow().getDecorView(), R.id.btn_withdraw);
        typePassword(me, password);
    }

    /** Types the password into the me tab's password dialog (PayInputPwdDialog), once it shows. */
    static void typePassword(Host me, String password) throws Exception {
        PayInputPwdDialog dialog = await(() -> (PayInputPwdDialog) me.getSupportFragmentManager().findFragmentByTag("pay"));
        type(dialog.getView(), R.id.et_payment_password, password);
    }

    /** Calls a method of a JavaScript bridge, as the page's script does. */
    static Object callJs(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(bridge);
    }

    /** Waits until the source gives something (e.g. the next screen started), and returns it. */
    static <T> T await(final java.util.concurrent.Callable<T> source) throws Exception {
        final AtomicReference<T> ref = new AtomicReference<>();
        waitUntil(() -> {
            ref.set(source.call());
            return ref.get() != null;
        });
        return ref.get();
    }
}
