`id` bigint(20) NOT NULL AUTO_INCREMENT COMMENT '主键',
`user_name` varchar(64) NOT NULL COMMENT '用户名',
`amount` decimal(10,2) DEFAULT NULL COMMENT '金额',
`created_at` datetime NOT NULL COMMENT '创建时间',
