package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import pages.PageFragment;

public class LoopingFragmentAdapter extends FragmentStateAdapter {
	private final List items;

	public LoopingFragmentAdapter(FragmentActivity activity, List items) {
		super(activity);
		this.items = items;
	}

	// Odd positions show the first item, even positions the second one.
	@Override
	public Fragment createFragment(int i) {
		// Items must be non-empty, and only the first two ever appear. Position 0 shows item 1,
		// position 1 shows item 0.
		String item = (items.size() == 1 || i % 2 != 0)
			? (String) items.get(0)
			: (String) items.get(1);
		return PageFragment.newInstance(item);
	}

	// A large page count lets two items alternate as if the pager looped.
	@Override
	public int getItemCount() {
		return items
			.size() > 1 ? 500 : 1;
	}
}
