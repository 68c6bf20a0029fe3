// Stand-in for the Umeng share SDK's SnsPlatform: a share board entry (only named as a type).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
