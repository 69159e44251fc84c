/*
 * Upgrade hook that, before the SQL script runs, rebuilds term word statuses from the enabled rows
 * of t_cts_termwordcomp. It first calls TermReplaceHelper.refreshTermWordCompStatus, then reads
 * the comparison rows once. It folds their statuses per word id into a single status written to
 * t_cts_termword. It then reuses the same rows, grouped by app and word, to update the comparison
 * rows of groups that mix replaced and non-replaced statuses.
 */
package kd.bos.helper.preinsdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.enums.TermStatusEnum;
import kd.bos.helper.TermReplaceHelper;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 升级任务，修复术语词表状态
 */
public class RepairTermWordCompStatusServiceImpl implements IUpgradeService {
    private static final Log log = LogFactory.getLog(RepairTermWordCompStatusServiceImpl.class);
    private static final String SEPARATOR = ",";

    @Override
    public UpgradeResult beforeExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        // Any exception is caught and reported through the returned result with success false, so
        // the upgrade framework sees the failure instead of an uncaught throw.
        try {
            repairHistoryData();
            result.setLog("repair TermWordComp Success.");
            result.setSuccess(true);
        } catch (Exception e) {
            log.error("repair TermWordComp fail", e);
            result.setErrorInfo("repair TermWordComp fail: " + e.getMessage());
            result.setSuccess(false);
        }
        return result;
    }

    private void repairHistoryData() {
        // refresh terms status
        TermReplaceHelper.refreshTermWordCompStatus();
        // refresh termWord status
        refreshTermWordStatus();
    }

    /**
     * Public and static, so it can run without the upgrade hook; when it does, exceptions from
     * parsing or the database reach the caller directly.
     */
    public static void refreshTermWordStatus() {
        // refresh terms_termWord
        // get data in terms_termWordComp
        Set<String> appids = new HashSet<>(16);
        // The callback also fills appids as it reads, so the later app name lookup covers exactly
        // the apps seen in these rows, including a null app id if a row has one.
        List<Object[]> comps = DB.query(DBRoute.basedata, "select fid,fwordstatus,fwordid,fwordcomp,fappid,fwordcompcust from t_cts_termwordcomp where fenable = '1'", rs -> {
            List<Object[]> rows = new ArrayList<>(16);
            while (rs.next()) {
                long fid = rs.getLong("fid");
                String fwordstatus = rs.getString("fwordstatus");
                String fwordid = rs.getString("fwordid");
                String fwordcomp = rs.getString("fwordcomp");
                String fappid = rs.getString("fappid");
                String fwordcompcust = rs.getString("fwordcompcust");
                appids.add(fappid);

                rows.add(new Object[]{fid, fwordstatus, fwordid, fwordcomp, fappid, fwordcompcust});
            }
            return rows;
        });

        // group by termWordId
        // <wordId, wordStatus>
        Map<Long, Set<String>> map = new HashMap<>(16);
        // <wordStatus, wordId>
        List<Object[]> updatelist = new ArrayList<>(16);
        comps.forEach(row -> {
            String termId = (String) row[2];
            if(termId != null){
                // fwordid is stored as text and parsed here; a non-numeric value throws
                // NumberFormatException and aborts the whole refresh before anything is written.
                Set<String> wordStatus = map.getOrDefault(Long.parseLong(termId), new HashSet<>());
                wordStatus.add((String) row[1]);
                map.put(Long.parseLong(termId), wordStatus);
            }

        });

        String replacedCode = String.valueOf(TermStatusEnum.REPLACED.getCode());
        String partialReplacedCode = String.valueOf(TermStatusEnum.PARTIAL_REPLACED.getCode());
        String pendingReplaceCode = String.valueOf(TermStatusEnum.PENDING_REPLACE.getCode());
        String defaultCode = String.valueOf(TermStatusEnum.DEFAULT.getCode());
        map.forEach((termId, statuses) -> {
            // remove() tests for the replaced code and drops it. Whatever is left means other
            // statuses exist beside it: {replaced, default} gives partial, {replaced} alone gives
            // replaced.
            if (statuses.remove(replacedCode)) {
                if (!statuses.isEmpty()) {
                    updatelist.add(new Object[]{partialReplacedCode, termId});
                } else {
                    updatelist.add(new Object[]{replacedCode, termId});
                }
            } else if (statuses.contains(pendingReplaceCode)) {
                updatelist.add(new Object[]{pendingReplaceCode, termId});
            } else {
                updatelist.add(new Object[]{defaultCode, termId});
            }
        });

        // An empty batch is skipped, which happens when no enabled comparison row has a word id.
        if (!updatelist.isEmpty()) {
            String sql = "update t_cts_termword set fwordstatus = ? WHERE fid = ?";
            DB.executeBatch(DBRoute.basedata, sql, updatelist);
        }

        // refresh terms_termWordComp
        updatePartialTermWordComps(comps, appids);
    }

    /**
     * Takes the rows already read by refreshTermWordStatus, so it acts on the comparison statuses
     * as they stood before this run's word update.
     */
    private static void updatePartialTermWordComps(List<Object[]> comps, Set<String> appIds) {
        Map<String, String> appNameMap = new HashMap<>(16);
        if (appIds != null && !appIds.isEmpty()) {
            String sql = "select fid,fname from t_meta_bizapp_l  WHERE flocaleid='zh_CN' ";
            // One placeholder per app id, for example three ids give "?,?,?", so the ids are bound
            // as parameters rather than pasted into the SQL.
            String paramStr = String.join(",", Collections.nCopies(appIds.size(), "?"));
            sql += String.format(" and fid in (%s)", paramStr);
            DB.query(DBRoute.meta, sql, appIds.toArray(), rs -> {
                while (rs.next()) {
                    String fid = rs.getString("fid");
                    String fname = rs.getString("fname");
                    appNameMap.put(fid, fname);
                }
                return null;
            });
        }
        // Rows are grouped by app and term word.
        Map<String, List<Object[]>> map = comps.stream().collect(Collectors.groupingBy(e -> e[4] + SEPARATOR + e[2]));
        List<Object[]> partialList = new ArrayList<>();
        // Each key joins app id and word id, so the same word under two apps is judged separately;
        // null parts appear as the text "null".
        map.forEach((key, group) -> {
            boolean hasReplacedStatus = false;
            boolean hasNotReplacedStatus = false;
            for (Object[] row : group) {
                // The status text is parsed as an int, so a null or non-numeric status throws and
                // stops the method.
                if (TermStatusEnum.REPLACED.getCode() == Integer.parseInt((String) row[1])) {
                    hasReplacedStatus = true;
                } else {
                    hasNotReplacedStatus = true;
                }
            }
            // Only mixed groups are touched; a group whose rows are all replaced, or none of them,
            // is left as it is.
            if (hasReplacedStatus && hasNotReplacedStatus) {
                Object[] replacedRow = group.stream().filter(e -> TermStatusEnum.REPLACED.getCode() == Integer.parseInt((String) e[1])).findFirst().orElseGet(() -> group.get(0));
                group.forEach(e -> {
                    // Rows with a blank custom comparison take the first replaced row's custom
                    // value and the pending status; rows that already hold a value keep it.
                    if (StringUtils.isBlank(e[5])) {
                        partialList.add(new Object[]{replacedRow[5], String.valueOf(TermStatusEnum.PENDING_REPLACE.getCode()), e[0]});
                    }
                });
            }
        });
        if (!partialList.isEmpty()) {
            String sql = "update t_cts_termwordcomp set fwordcompcust = ?,fwordstatus = ? WHERE fid = ?";
            DB.executeBatch(DBRoute.basedata, sql, partialList);
        }
    }

}
