/*
 * Lets the user pick one line of text from a list loaded out of a raw JSON resource, and returns
 * it to the parent fragment manager under get_words. The two ints from the arguments select the
 * resource in buildWordList, and readRawResource reads it as UTF-8. Utils.jsonToArrayList turns
 * the text into EventLineItem rows for a RecyclerView with sticky headers. Submit starts dimmed
 * and inert until the adapter's selection callback enables it on the first pick. Each pick is
 * stored in selected_word, which is what Submit sends.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.media.Utils;

import com.braletix.Adapters.EventWordsRecyclerViewAdapter;
import com.braletix.Objects.EventLineItem;
import com.braletix.R;
import com.braletix.ui.StickyHeaderItemDecoration;
import com.braletix.ui.objects.CoolButtonBold;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class WordPickerDialog extends BaseDialogFragment {

    /**
     * Both are read from the arguments in onViewCreated; without arguments they stay 0, which
     * selects the opening lines.
     */
    private int type;
    private int event_type;
    /**
     * Empty means nothing has been picked yet; bindWordSelection relies on this to attach the
     * submit listener once.
     */
    private String selected_word = "";

    public static WordPickerDialog newInstance(int type, int event_type) {
        WordPickerDialog picker = new WordPickerDialog();

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("event_type", event_type);
        picker.setArguments(args);

        return picker;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_word_picker, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // 80% of the width and 75% of the height: a 1080 x 2400 screen gives an 864 x 1800
                // window. SOFT_INPUT_ADJUST_RESIZE shrinks the window when the soft keyboard
                // shows.
                int width = (int) (Utils.getScreenWidth() * 0.8);
                int height = (int) (Utils.getScreenHeight() * 0.75);
                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
            event_type = getArguments().getInt("event_type");
        }

        CoolButtonBold button_submit = v.findViewById(R.id.button_submit);
        CoolButtonBold button_cancel = v.findViewById(R.id.button_cancel);

        // Submit has no listener and 40% opacity until a word is picked.
        button_submit.setOnClickListener(null);
        button_submit.setAlpha(0.4f);
        button_cancel.setOnClickListener(this::onCancelClicked);

        List<EventLineItem> content = buildWordList(type, event_type);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        EventWordsRecyclerViewAdapter adapter = new EventWordsRecyclerViewAdapter(activity, content, selected_item -> bindWordSelection(button_submit, selected_item));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration(adapter));
    }

    private void onSubmitClicked(View v) {
        sendWordResult(selected_word);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Called by the adapter with each picked item. On the first pick, while selected_word is still
     * empty, it attaches the submit listener and restores full opacity; later picks only replace
     * the stored word. An empty item leaves selected_word empty, so the next pick binds the
     * listener again.
     */
    private void bindWordSelection(CoolButtonBold button_submit, String selected_item) {
        if (TextUtils.isEmpty(selected_word)) {
            button_submit.setOnClickListener(this::onSubmitClicked);
            button_submit.setAlpha(1);
        }
        selected_word = selected_item;
    }

    // Picks the raw JSON word list matching the dialog type and the event type
    private List<EventLineItem> buildWordList(int type, int event_type) {
        // Type 0 uses opening lines, type 1 uses closing lines chosen by event type, and type 3
        // uses description lines. Every other type, 2 included, uses invitation lines chosen by
        // event type. For example, type 2 with event type 5 gives invitation_lines_btmitzvah, and
        // event type 9 falls to the general invitation list.
        int raw;
        if (type == 0) {
            raw = R.raw.opening_lines;
        } else if (type == 1) {
            if (event_type == 3) {
                raw = R.raw.closing_lines_birthday;
            } else if (event_type == 6 || event_type == 7) {
                raw = R.raw.closing_lines_brit_other;
            } else {
                raw = R.raw.closing_lines_general;
            }
        } else if (type == 3) {
            raw = R.raw.description_lines;
        } else {
            switch (event_type) {
                case 2:
                    raw = R.raw.invitation_lines_engagement;
                    break;
                case 3:
                    raw = R.raw.invitation_lines_birthday;
                    break;
                case 4:
                    raw = R.raw.invitation_lines_bmitzvah;
                    break;
                case 5:
                    raw = R.raw.invitation_lines_btmitzvah;
                    break;
                case 6:
                    raw = R.raw.invitation_lines_brit;
                    break;
                case 7:
                    raw = R.raw.invitation_lines_other;
                    break;
                default:
                    raw = R.raw.invitation_lines;
                    break;
            }
        }

        String text = readRawResource(raw);
        return Utils.jsonToArrayList(text, EventLineItem.class);
    }

    /**
     * Copies the resource as UTF-8 text into a StringWriter through a 1024-char buffer. On
     * IOException the trace is printed and whatever was read so far is returned, possibly nothing,
     * and that text goes on to the JSON parser.
     */
    public String readRawResource(int resource_id) {
        InputStream inputStream = activity.getResources().openRawResource(resource_id);
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Posts the word under the key "words" with request key get_words, then closes; only a
     * listener registered for get_words on the parent fragment manager receives it.
     */
    public void sendWordResult(String word) {
        Bundle bundle = new Bundle();
        bundle.putString("words", word);
        getParentFragmentManager().setFragmentResult("get_words", bundle);
        dismiss();
    }
}
