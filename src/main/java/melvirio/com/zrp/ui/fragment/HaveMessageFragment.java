package melvirio.com.zrp.ui.fragment;

/**
 * Page 0 of MessageRecordActivity: the same conversation list as the 消息 tab.
 */
public class HaveMessageFragment extends MessageFragment {
}
