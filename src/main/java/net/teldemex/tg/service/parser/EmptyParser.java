/*
 * Parser for calls whose reply carries no data to keep; parseData ignores the map entirely.
 */
package net.teldemex.tg.service.parser;

import java.util.HashMap;

/**
 * 什么都不解析，针对不需要返回数据的操作
 */
public class EmptyParser extends BaseResponse
{
    @Override
    protected void parseData(HashMap<String, Object> data)
    {
    }
}
