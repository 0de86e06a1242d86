package materialsearchbar;

/**
 * This class simply implements new search action listener interface.
 * You may override only the necessary methods if you like.
 */
public abstract class SimpleOnSearchActionListener implements MaterialSearchBar.OnSearchActionListener {
	@Override
	public void onSearchStateChanged(boolean enabled) {
		//nothing here
	}
	@Override
	public void onSearchConfirmed(CharSequence text) {
		//nothing here
	}
	/**
	 * An event whose callback a subclass does not override is silently dropped, including button
	 * codes.
	 */
	@Override
	public void onButtonClicked(int buttonCode) {
		//nothing here
	}
}
