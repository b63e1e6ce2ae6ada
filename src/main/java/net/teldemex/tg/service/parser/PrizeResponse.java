/*
 * Builds one LotteryResult from the "data" map into prize. prize stays null when "data" is
 * missing, is not a map, or is empty.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;
import net.teldemex.tg.service.model.LotteryResult;

public class PrizeResponse extends BaseResponse {
    public LotteryResult prize;

    /**
     * Each value is cast straight to String, so result, flag and prizenumber must be strings or
     * absent; a number throws ClassCastException.
     */
    private LotteryResult buildPrize(HashMap<String, Object> map) {
        LotteryResult temp = new LotteryResult();
        temp.result = (String)map.get("result");
        temp.flag = (String)map.get("flag");
        temp.prizeNumber = (String)map.get("prizenumber");
        return temp;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void parseData(HashMap<String, Object> map) {
        if (map.containsKey("data") && (map.get("data") instanceof HashMap<?, ?>)) {
            HashMap<String, Object> prizeBody = (HashMap<String, Object>) map.get("data");
            if (prizeBody == null || prizeBody.size() < 1)
                return;
            
            this.prize = this.buildPrize(prizeBody);
        }
    }
}
