package net.teldemex.tg;

/**
 * The login screen as the buy form opens it for a result, with its hint.
 */
public class Login2Activity extends LoginActivity {
}
