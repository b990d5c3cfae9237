/*
 * Presents a string given when the fragment is built. instanceOfFragment saves the string as an
 * argument under KEY_FRAG3, and onCreateView inflates fragment3 and copies the saved value into
 * its text view.
 */
package se.pelsarix.appinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class Fragment3 extends Fragment {

    public final static String KEY_FRAG3 = "fragment3";
    private View fragmentView;
    private TextView textView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment3, container, false);
        textView = fragmentView.findViewById(R.id.frag_id);

        // Needs arguments set beforehand, as the factory does. Without the key the view shows
        // "default".
        String content = getArguments().getString(KEY_FRAG3, "default");
        textView.setText(content);

        return fragmentView;
    }

    public static Fragment3 instanceOfFragment(String args) {
        Fragment3 temp = new Fragment3();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAG3, args);
        temp.setArguments(bundle);
        return temp;
    }
}
