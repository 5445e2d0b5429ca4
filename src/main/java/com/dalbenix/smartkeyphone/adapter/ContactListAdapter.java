/*
 * Builds once, in the constructor, a table of index letters and where each letter first appears,
 * then serves both the rows and the sidebar from it. getView shows a row's letter as a header only
 * at the start of its letter's run, by mapping the position to a section and that section back to
 * a position.
 */
package com.dalbenix.smartkeyphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.bean.UserContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by index letter. A row shows the letter as a header where its group starts.
 * The sections are the index letters in list order, for the sidebar.
 */
public class ContactListAdapter extends ArrayAdapter<UserContacts> implements SectionIndexer {
    private final int layout;
    /**
     * Distinct index letters in first-seen order; sectionStarts holds, at the same places, where
     * each first appears. For indexes A, A, B they are [A, B] and [0, 2].
     */
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();

    public ContactListAdapter(Context context, List<UserContacts> contacts, int layout) {
        super(context, layout, contacts);
        this.layout = layout;
        for (int i = 0; i < contacts.size(); i++) {
            String index = contacts.get(i).getIndex();
            if (!sections.contains(index)) {
                sections.add(index);
                sectionStarts.add(i);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        UserContacts contact = getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.tv_contact_index);
        header.setText(contact.getIndex());
        // Set both ways because rows are recycled; with A, A, B, position 1 maps to section 0,
        // which starts at 0, so its header hides.
        header.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(contact.getPhone());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // A linear indexOf search, so each row costs one scan of the letters.
        return sections.indexOf(getItem(position).getIndex());
    }
}
