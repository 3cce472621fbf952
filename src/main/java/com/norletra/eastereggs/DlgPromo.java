package com.norletra.eastereggs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norletra.core.Core;

/**
 * Promo dialog. Every way of closing it calls Core.hideDlg().
 */
public class DlgPromo extends Dialog
{
	//========================================
	// Constructors
	//========================================
	public DlgPromo(Context context)
	{
		super(context);
	}

	//========================================
	// Public methods
	//========================================
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_promo);

        // Declare new listener to manage click on OK button.
        Button button = findViewById(R.id.promoBtnOk);
        button.setOnClickListener( new DlgPromoOkListener() );

        // Declare new listener to manage click on download button.
        button = findViewById(R.id.promoBtnDownload);
        button.setOnClickListener( new DlgPromoDownloadListener() );

        // Declare new listener to manage cancellation of dialog box (when the user press the back button).
        setOnCancelListener( new DlgPromoCancelListener() );

        // Set dialog cancelable.
        setCancelable(true);
	}

    //========================================
    // Private
    //========================================
    private class DlgPromoCancelListener implements DialogInterface.OnCancelListener
    {
		@Override
		public void onCancel(DialogInterface dialog)
		{
			Core.hideDlg();
		}
    }

    //----------------------------------------
    private class DlgPromoOkListener implements android.view.View.OnClickListener
    {
		@Override
		public void onClick(View button)
		{
			// Hide dialog
			Core.hideDlg();

			// Feedback
			Resources.playSound(3, 0);
			// The sound is played before the dialog is dismissed.
			dismiss();
        }
    }

    //----------------------------------------
    private class DlgPromoDownloadListener implements android.view.View.OnClickListener
    {
		@Override
		public void onClick(View button)
		{
			// Hide dialog
			Core.hideDlg();

			Resources.playSound(3, 0);

			String url = "https://play.google.com/store/apps/details?id=com.norletra.eastereggs2";
			try
			{
				// Prefer the store app when it is installed
				getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
		        url = "market://details?id=com.norletra.eastereggs2";
			}
			catch (Exception e)
			{
		        url = "https://play.google.com/store/apps/details?id=com.norletra.eastereggs2";
			}

			Intent openUrl = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
			// NEW_TASK opens the store in its own task. CLEAR_WHEN_TASK_RESET drops it from this
			// task when the task is reset from the launcher.
			openUrl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK );
			getContext().startActivity(openUrl);

			dismiss();
        }
    }
}
