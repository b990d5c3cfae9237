/*
 * Dialog fragment that shows a title, body text and an image, all read from its argument bundle,
 * plus a close control. onCreateDialog strips the window title, and onCreateView inflates the
 * layout, fills it from the arguments and wires the click listeners. getArguments is dereferenced
 * directly, so the fragment must be given an argument bundle before it is shown. Tapping the image
 * hands the stored url to any activity that can view it, and tapping the close view dismisses the
 * dialog.
 */
package se.quarorex.test.android_dev_info;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class InfoDialog extends DialogFragment{

    private View layoutView;
    private ImageView quitFrag, internetImageView;
    private TextView titleTextView,mainTextView;
    private int drawableResource;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.infodialog_layout,container,false);
        internetImageView = layoutView.findViewById(R.id.internet_img_view_1_id);
        quitFrag = layoutView.findViewById(R.id.quit_fragment_id);
        titleTextView = layoutView.findViewById(R.id.info_dialog_title_text);
        mainTextView = layoutView.findViewById(R.id.info_dialog_main_text);

        // A trailing colon is dropped from the title, so "CPU:" shows as "CPU". Missing keys fall
        // back to "..".
        CharSequence title = removeCharFromString(getArguments().getCharSequence("dev_info_title",".."),':');
        CharSequence mainText = getArguments().getCharSequence("dev_info","..");

        titleTextView.setText(title);
        titleTextView.setTypeface(null,Typeface.BOLD_ITALIC);

        // With no "dev_drawable" argument the resource id is 0, and no resource is loaded for the
        // image.
        drawableResource = getArguments().getInt("dev_drawable",0);
        url = getArguments().getString("fragment_url","www.example.com");

        internetImageView.setImageResource(drawableResource);
        mainTextView.setText(mainText);
        initListener();
        return layoutView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // requestFeature must come before the dialog's content is added, which is why the title is
        // removed here rather than in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Checks only the final character, once: "a::" becomes "a:", and "a:b" is returned unchanged.
     * Null or empty input is returned as is.
     */
    private CharSequence removeCharFromString(CharSequence sequence, char c){
        if(sequence!=null && sequence.length()>0 && sequence.charAt(sequence.length()-1)==c)
            return sequence.subSequence(0,sequence.length()-1);
        return sequence;
    }

    private void initListener(){
        quitFrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        internetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directToWiki();
            }
        });
    }

    public void directToWiki() {
        Uri uri = Uri.parse(url); // a url without a scheme such as 'http://' opens nothing
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened activity off the back stack once left. NEW_DOCUMENT together
        // with MULTIPLE_TASK opens it as a separate task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch(ActivityNotFoundException e) {
            // Retries once with a plain view intent without the extra flags. When nothing opens
            // the url either way, the dialog stays as it is.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }
}
