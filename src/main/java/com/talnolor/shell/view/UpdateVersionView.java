/*
 * Builds the new-version prompt. The caller fills in old and new version text, a tips line, the
 * update URL and whether the update is forced, then attaches getView's layout. Auto update records
 * the choice through IxbetroHelper.appUpdateType and hands the URL to IxbetroUpdate.beginUpdate.
 * Manual update opens the URL with an ACTION_VIEW intent, and close asks IxbetroUpdate to hide the
 * dialog. A forced update hides the close button, so only the two update paths remain.
 */
package com.talnolor.shell.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

public class UpdateVersionView
{
    private View layout = null;
    private Button btn_auto_update = null;
    private Button btn_manual_update = null;
    private Button btn_close = null;
    private TextView text_old_version = null;
    private TextView text_new_version = null;
    private TextView QQTips = null;
    
    
    private static final String UPDATE_ACTION = "versionUpdate";
    /**
     * Empty until setUpdateUrl runs; both update buttons read it at click time, so the value set
     * last before the click is the one used.
     */
    private String strUpdateUrl = "";

    
    public UpdateVersionView()
    {
        init();
    }
    
    private void init()
    {
        layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_version, null);
        
        text_old_version = layout.findViewById(R.id.update_tvOldVersion);
        text_new_version = layout.findViewById(R.id.update_tvNewVersion);
        btn_auto_update = layout.findViewById(R.id.update_ivlink);
        btn_manual_update = layout.findViewById(R.id.update_btnUpdate);
        btn_close = layout.findViewById(R.id.buttonClose);
        QQTips = layout.findViewById(R.id.TextView01);
        
        btn_auto_update.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                clickAutoUpdate();
            }
        });
        
        btn_manual_update.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                clickManualUpdate();
            }
        });
        
        btn_close.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                clickClose();
            }
        });
    }
    
    private void clickAutoUpdate()
    {
        Log.i("game123", "clickAutoUpdate clickAutoUpdate clickAutoUpdate clickAutoUpdate");
        // The second argument is 1 here and 2 in clickManualUpdate, so the two paths reach
        // appUpdateType with different values.
        IxbetroHelper.appUpdateType(1, 1);
        IxbetroUpdate.beginUpdate(strUpdateUrl);
    }
    
    private void clickManualUpdate()
    {        
        Uri uri = Uri.parse(strUpdateUrl);     
        Intent intent = new Intent();     
        // With a web URL this normally resolves to a browser.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);     
        try {
        	// If startActivity throws, for example when no app can handle the URI, the catch shows
        	// a toast and appUpdateType is not called, so only a successful launch is recorded.
        	IxbetroHelper.getActivity().startActivity(intent);
            Log.i("game123", "clickManualUpdate clickManualUpdate clickManualUpdate clickManualUpdate");
            IxbetroHelper.appUpdateType(1, 2);
		} catch (Exception e) {
			Toast.makeText(IxbetroHelper.getActivity(), "无法打开浏览器", Toast.LENGTH_LONG).show();
		}
    }
    
    private void clickClose()
    {
        // Hiding is delegated to IxbetroUpdate, which owns the dialog holding this view.
        IxbetroUpdate.hideNewVersionDlg();
    }
    
    
    public View getView()
    {
        return layout;
    }
    
    public void setVersion(String strOldVersion, String strNewVersion)
    {
        // Each text is set only if its view was found in the layout.
        if(text_old_version != null)
            text_old_version.setText(strOldVersion);
        
        if(text_new_version != null)
            text_new_version.setText(strNewVersion);
    }
    
    public void setQQTips(String strTipsString)
    {
        if(QQTips == null)
            return; 
        
        QQTips.setText(strTipsString);
    }
    
    public void setUpdateUrl(String strUpdateUrl)
    {
        this.strUpdateUrl = strUpdateUrl;
    }
    
    public void setForceUpdate(boolean bForce)
    {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the panel does not
        // shift between forced and optional updates.
        int nVisible = bForce ? View.INVISIBLE : View.VISIBLE;
        if(btn_close != null)
            btn_close.setVisibility(nVisible);
    }
}
