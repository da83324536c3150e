#!/usr/bin/env python3
"""Writes src/main/res/raw/city: the small SQLite city table that db/CityNameDBHelper copies
and queries (table tCity: iCityId, sCode, sName, sBelongCode; sBelongCode 0 marks a province,
a city's sBelongCode is its province's sCode).  Run from the repository root:
    python3 scripts/make_city_db.py
"""
import os
import sqlite3

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'res', 'raw', 'city')

# (省份代码, 省份名, [(城市代码, 城市名), ...])
PROVINCES = [
    (11, '北京市', [(1101, '北京市')]),
    (12, '天津市', [(1201, '天津市')]),
    (31, '上海市', [(3101, '上海市')]),
    (50, '重庆市', [(5001, '重庆市')]),
    (32, '江苏省', [(3201, '南京市'), (3205, '苏州市')]),
    (33, '浙江省', [(3301, '杭州市'), (3302, '宁波市')]),
    (35, '福建省', [(3501, '福州市'), (3502, '厦门市')]),
    (37, '山东省', [(3701, '济南市'), (3702, '青岛市')]),
    (42, '湖北省', [(4201, '武汉市')]),
    (44, '广东省', [(4403, '深圳市'), (4401, '广州市'), (4406, '佛山市'), (4419, '东莞市')]),
    (51, '四川省', [(5101, '成都市')]),
]


def main():
    out = os.path.normpath(OUT)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    if os.path.exists(out):
        os.remove(out)
    db = sqlite3.connect(out)
    db.execute("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')")
    db.execute("INSERT INTO android_metadata VALUES (?)", ('zh_CN',))
    db.execute("CREATE TABLE tCity (iCityId INTEGER PRIMARY KEY AUTOINCREMENT, sCode INTEGER, "
               "sName TEXT, sBelongCode INTEGER)")
    for code, name, cities in PROVINCES:
        db.execute("INSERT INTO tCity (sCode, sName, sBelongCode) VALUES (?, ?, ?)", (code, name, 0))
        for ccode, cname in cities:
            db.execute("INSERT INTO tCity (sCode, sName, sBelongCode) VALUES (?, ?, ?)", (ccode, cname, code))
    db.commit()
    db.execute("VACUUM")
    db.close()
    print(out)


if __name__ == '__main__':
    main()
