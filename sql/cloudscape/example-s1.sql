-- Example data for a policy engine run: one customer with one application whose managed cluster
-- has one server but needs at least two, and a spare pool with two idle servers. Load after
-- schema.sql, sequences.sql and seed.sql. Ids stay below 1000, where the sequences start.
-- Every resource broker cycle then recommends adding one server to the cluster: a CURRENT
-- OVERFLOW_ADD row in recommendation.

-- Every DCM object has a dcm_object row (id, name, type_id) beside its own table's row.
-- Types: 1 application, 2 cluster, 3 server, 4 customer, 8 spare pool, 58 OA instance.
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (100, 'Example Customer', 4, 0);
INSERT INTO customer (customer_id) VALUES (100);

-- The resource broker manages every application whose resource_broker_ignore is 'N'.
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (101, 'Example Application', 1, 0);
INSERT INTO application (application_id, customer_id, priority, resource_broker_ignore) VALUES (101, 100, 1, 'N');

-- The spare pool and its servers, owned by the pool (owner_type_id 8), not failed and not
-- ignored: 103 serves in the cluster, 104 and 107 are idle (in no cluster).
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (102, 'Example Pool', 8, 0);
INSERT INTO spare_pool (pool_id) VALUES (102);
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (103, 'example-server-1', 3, 0);
INSERT INTO managed_system (managed_system_id) VALUES (103);
INSERT INTO server (server_id, owner_id, owner_type_id, cluster_id, failed, resource_broker_ignore) VALUES (103, 102, 8, 105, 'N', 'N');
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (104, 'example-spare-1', 3, 0);
INSERT INTO managed_system (managed_system_id) VALUES (104);
INSERT INTO server (server_id, owner_id, owner_type_id, cluster_id, failed, resource_broker_ignore) VALUES (104, 102, 8, NULL, 'N', 'N');
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (107, 'example-spare-2', 3, 0);
INSERT INTO managed_system (managed_system_id) VALUES (107);
INSERT INTO server (server_id, owner_id, owner_type_id, cluster_id, failed, resource_broker_ignore) VALUES (107, 102, 8, NULL, 'N', 'N');

-- The application's cluster: managed, drawing on the pool, at least 2 and at most 3 servers.
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (105, 'Example Cluster', 2, 0);
INSERT INTO cluster_of_servers (cluster_id, application_id, pool_id, managed, min_servers, max_servers, tier, resource_broker_ignore) VALUES (105, 101, 102, 'Y', 2, 3, 1, 'N');

-- An objective analyzer type whose analyzer asks for each cluster's minimum number of servers
-- (ids 1 and 2 are the reservation types the scheduler treats apart), its weighting parameter,
-- and a deployed (status 8) instance for the application that runs until 9999.
INSERT INTO oa_type (id, name, oa_class_name, description) VALUES (100, 'Minimum servers', 'com.ibm.tivoli.orchestrator.objectiveAnalyzer.reservation.AppResObjectiveAnalyzer', 'Keeps every cluster of the application at its minimum');
INSERT INTO oa_parameter (id, oa_type_id, name, description, default_value_or_domain) VALUES (100, 100, 'weighting', 'Weight of the analyzer in the optimization', '1');
INSERT INTO dcm_object (id, name, type_id, row_version) VALUES (106, 'Example Application minimum servers', 58, 0);
INSERT INTO oa_instance (id, oa_type_id, application_id, start_datetime, end_datetime, creation_datetime, created_by_user, approved_by_user, oa_status_id) VALUES (106, 100, 101, TIMESTAMP('2000-01-01 00:00:00'), TIMESTAMP('9999-12-31 00:00:00'), CURRENT_TIMESTAMP, 'tioadmin', 'tioadmin', 8);
INSERT INTO oa_parameter_value (id, oa_parameter_id, oa_instance_id, value) VALUES (100, 100, 106, '1');

-- Resource broker properties (component 3 RESOURCE_BROKER, object 0 KANAHA): the pool optimizer
-- is required; the startup delay and period of the decision cycle (msec) default to 15000 and
-- 30000 without their rows.
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (100, 3, 0, 'pool-optimizer-classname', 'com.quasavio.kanaha.resourcebroker.optimizer.PoolOptimizerBean', 'N');

-- The fitness curve of the pool optimizer (component 3, set on the spare pool 102; the optimizer
-- reads each fitness-* key on the pool first, then on object 0, and takes 0 where neither has it).
-- It scores the analyzers' breach probability for a server count: curveAtZero at probability 0,
-- curveMax on the plateau of width curveTargetPlateauWidth around curveTargetPOB, curveAtOne at
-- probability 1 (AtZero/AtOne for high and low priority applications). The analyzer above gives
-- 1.0 below the minimum, 0.5 at it and 0.0 above it, so two servers score best (10).
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (103, 3, 102, 'fitness-curveAtZero-highPriority', '5', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (104, 3, 102, 'fitness-curveAtZero-lowPriority', '5', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (105, 3, 102, 'fitness-curveMax', '10', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (106, 3, 102, 'fitness-curveAtOne-highPriority', '0', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (107, 3, 102, 'fitness-curveAtOne-lowPriority', '0', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (108, 3, 102, 'fitness-curveTargetPOB', '0.5', 'N');
INSERT INTO properties (properties_id, component_id, dcm_object_id, key_name, value, is_array) VALUES (109, 3, 102, 'fitness-curveTargetPlateauWidth', '0.2', 'N');
