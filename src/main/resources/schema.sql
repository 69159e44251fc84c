create table if not exists t_cts_termword (fid bigint, fwordstatus varchar);
create table if not exists t_cts_termwordcomp (fid bigint, fwordstatus varchar, fwordid varchar, fwordcomp varchar,
    fappid varchar, fwordcompcust varchar, fenable varchar);
create table if not exists t_meta_bizapp_l (fid varchar, flocaleid varchar, fname varchar);
