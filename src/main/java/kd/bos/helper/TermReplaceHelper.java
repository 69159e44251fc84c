package kd.bos.helper;

import java.util.Collections;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.enums.TermStatusEnum;

public class TermReplaceHelper {

    /**
     * Every enabled comp row becomes replaced when its fwordcompcust is filled and default when it
     * is blank; a pending replace row keeps its status, since it waits for its replacement.
     */
    public static void refreshTermWordCompStatus() {
        String sql = "update t_cts_termwordcomp set fwordstatus = case when trim(fwordcompcust) <> '' then ? else ? end"
                + " where fenable = ? and (fwordstatus is null or fwordstatus <> ?)";
        DB.executeBatch(DBRoute.basedata, sql, Collections.singletonList(new Object[]{
                String.valueOf(TermStatusEnum.REPLACED.getCode()), String.valueOf(TermStatusEnum.DEFAULT.getCode()),
                "1", String.valueOf(TermStatusEnum.PENDING_REPLACE.getCode())}));
    }
}
