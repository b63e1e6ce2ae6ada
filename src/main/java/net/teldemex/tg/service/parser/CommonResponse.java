package net.teldemex.tg.service.parser;

/**
 * The answer of calls that return nothing to read: only the envelope status counts.
 */
public class CommonResponse extends EmptyParser {
}
