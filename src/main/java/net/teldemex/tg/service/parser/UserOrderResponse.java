package net.teldemex.tg.service.parser;

/**
 * The user's orders: the paged order list.
 */
public class UserOrderResponse extends OrderListResponse {
}
