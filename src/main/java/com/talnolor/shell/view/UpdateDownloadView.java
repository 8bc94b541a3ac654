/*
 * Builds the download-progress panel for an update. The caller feeds updateProgress with
 * percentages, and the bar and label follow them. The install button starts disabled, is enabled
 * once the value reaches 100, and then calls IxbetroUpdate.installApk.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

public class UpdateDownloadView
{
    private View layout = null;
    private TextView text_progress = null;
    private ProgressBar progress_bar = null;
    private Button btn_install = null;
    
    public UpdateDownloadView()
    {
        init();
    }
    
    public View getView()
    {
        return layout;
    }
    private void init()
    {
        // Inflated without a parent, so whoever calls getView() must attach layout.
        layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_download, null);
        
        text_progress = layout.findViewById(R.id.tvProcess);
        progress_bar = layout.findViewById(R.id.pbDownload);
        btn_install = layout.findViewById(R.id.btn_install);
        // Starts disabled so install cannot be pressed before updateProgress reports 100.
        btn_install.setEnabled(false);
        btn_install.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                click_btn_install();
            }
        });
        
        Button buttonClose = layout.findViewById(R.id.buttonClose);
        // The close button is hidden, so the panel offers no way to dismiss itself.
        buttonClose.setVisibility(View.INVISIBLE);    
        
        
        // nProgress is treated as a percentage of this maximum.
        progress_bar.setMax(100);
        progress_bar.setProgress(0);
    }
    
    public void updateProgress(int nProgress)
    {
        if(progress_bar != null)
        {
            progress_bar.setProgress(nProgress);
        }
        if(text_progress != null)
        {
            // For example, 42 shows as "42%".
            text_progress.setText(nProgress + "%");
        }
        // Only exactly 100 enables install, and nothing here disables it again, so later lower
        // values leave it enabled.
        if(100 == nProgress)
        {
            btn_install.setEnabled(true);
        }
    }
    
    public void click_btn_install()
    {
        IxbetroUpdate.installApk();
    }
}
