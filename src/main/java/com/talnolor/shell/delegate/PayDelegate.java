/*
 * Implements IPayDelegate and adds no members of its own here.
 */
package com.talnolor.shell.delegate;

import com.mofang.api.IPayDelegate;

public class PayDelegate implements IPayDelegate {
}
