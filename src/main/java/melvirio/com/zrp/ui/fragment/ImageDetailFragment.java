package melvirio.com.zrp.ui.fragment;

/**
 * One page of ImagePagerActivity; shows its image the same way as ImageFragment.
 */
public class ImageDetailFragment extends ImageFragment {

    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(urlArgs(url));
        return fragment;
    }
}
