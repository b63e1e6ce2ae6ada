package net.teldemex.tg.service.parser;

import java.util.HashMap;

public class EmptyResponse extends BaseResponse
{

    /**
     * Leaves all state as the base class sets it; no "data" is read.
     */
    @Override
    protected void parseData(HashMap<String, Object> jsonMap)
    {
        // For empty response, doing nothing in parse data.
    }

}
