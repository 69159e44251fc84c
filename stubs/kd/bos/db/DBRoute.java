// Stand-in for the host platform's database routes; all use one database here.
package kd.bos.db;

public enum DBRoute {
    basedata, meta
}
