package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.ShareBean;

import java.util.List;

/**
 * Reply of /jy/moneylog: one page of income rows.
 */
public class GetWealthIncomeResponse {
    public List<ShareBean> data;
}
