package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

/**
 * Progress panel for an update download; the install button stays disabled until progress reports
 * exactly 100.
 */
public class UpdateDownloadView
{
    private View layout_2 = null;
    private TextView text_progess = null;
    private ProgressBar progess_bar = null;
    private Button btn_install = null;
    
    public UpdateDownloadView()
    {
        init();
    }
    
    public View getView()
    {
        return layout_2;
    }
    private void init()
    {
        // Inflated without a parent, so whoever calls getView() must attach layout_2.
        layout_2 = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_download, null);
        
        text_progess = (TextView)layout_2.findViewById(R.id.tvProcess);
        progess_bar = (ProgressBar)layout_2.findViewById(R.id.pbDownload);
        btn_install = (Button)layout_2.findViewById(R.id.btn_install);
        btn_install.setEnabled(false);
        btn_install.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                click_btn_install();
            }
        });
        
        Button buttonClose = (Button)layout_2.findViewById(R.id.buttonClose);
        // INVISIBLE hides close but keeps its space, so the download cannot be dismissed from this
        // panel.
        buttonClose.setVisibility(View.INVISIBLE);    
        
        
        // nProgess is treated as a percentage of this maximum.
        progess_bar.setMax(100);
        progess_bar.setProgress(0);
    }
    
    public void updateProgress(int nProgess)
    {
        if(progess_bar != null)
        {
            progess_bar.setProgress(nProgess);
        }
        if(text_progess != null)
        {
            text_progess.setText(new StringBuilder().append(nProgess).append("%").toString());
        }
        // Only an exact 100 enables install; a value that skips from 99 past 100 leaves it
        // disabled.
        if(100 == nProgess)
        {
            btn_install.setEnabled(true);
        }
    }
    
    public void click_btn_install()
    {
        IxbetroUpdate.installApk();
    }
}
