/*
 * Shows a dialog with an editable uuid field, pre-filled from the caller. Its only button sends
 * the edited text to ILoginHandler.onLogin.
 */
package com.talnolor.shell.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mofang.api.EventArgs;
import com.mofang.api.ILoginHandler;
import com.talnolor.shell.IxbetroHelper;

/**
 * Testers' back login: the helper file's uuid, editable, logs in through the handler.
 */
public class LoginView
{
    public void show(String uuid, final ILoginHandler handler)
    {
        // Built on the current activity from IxbetroHelper, so that activity must be set before
        // show is called.
        final EditText uuidInput = new EditText(IxbetroHelper.getActivity());
        uuidInput.setText(uuid);
        new AlertDialog.Builder(IxbetroHelper.getActivity())
            .setTitle("测试登录")
            .setView(uuidInput)
            .setPositiveButton("登录", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The login handler reads the uuid from the EventArgs key "uuid", not from the
                    // value passed to show.
                    EventArgs argv = new EventArgs();
                    argv.addEventData("uuid", uuidInput.getText().toString());
                    handler.onLogin(argv);
                }
            })
            .show();
    }
}
