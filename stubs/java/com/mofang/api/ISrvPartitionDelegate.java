// Stand-in for the MofangAPI bridge's ISrvPartitionDelegate interface.
package com.mofang.api;

public interface ISrvPartitionDelegate {
}
