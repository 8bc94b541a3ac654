/*
 * Implements ISrvPartitionDelegate and adds no members of its own here.
 */
package com.talnolor.shell.delegate;

import com.mofang.api.ISrvPartitionDelegate;

public class SrvPartitionDelegate implements ISrvPartitionDelegate {
}
