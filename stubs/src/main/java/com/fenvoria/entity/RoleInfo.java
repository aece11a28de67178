/* Stand-in for the KunYou framework's role info, as the game gives it. */
package com.fenvoria.entity;

public class RoleInfo {
    private String roleName;
    private String roleId;
    private String serverId;
    private Integer roleLevel;
    private Integer vipLevel;

    public RoleInfo(String roleName, String roleId, String serverId, Integer roleLevel, Integer vipLevel) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }
}
